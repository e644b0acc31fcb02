package signin;

public class SignInOptionsBuilder {
}

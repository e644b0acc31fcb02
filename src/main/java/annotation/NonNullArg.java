package annotation;

public @interface NonNullArg {
}

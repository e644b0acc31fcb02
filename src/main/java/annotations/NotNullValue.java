package annotations;

public @interface NotNullValue {
}

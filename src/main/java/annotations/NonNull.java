package annotations;

public @interface NonNull {
}

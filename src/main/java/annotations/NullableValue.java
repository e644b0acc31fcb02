package annotations;

public @interface NullableValue {
}

package annotation;

public @interface Marker {
}

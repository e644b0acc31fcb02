package l;

public @interface d0_2 {
    a_2 value();

    enum a_2 { LIBRARY_GROUP }
}

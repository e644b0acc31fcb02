package l;

public @interface n0_2 {
}

package l;

public @interface O_2 {
}

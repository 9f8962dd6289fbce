package talnolor;

public interface Converter<I, O> {
    O apply(I input);
}

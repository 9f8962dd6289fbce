/*
 * Derives six LiveValue streams from one source, each through its own mapper given to
 * LiveDataTransformations.map. It also holds separate mutable values for loading and error. The
 * third and fourth mappers receive this holder, so they can reach its other fields. loadingState
 * and errorState are assigned last, after the holder has been handed to those mappers.
 */
package talnolor;

public final class ScreenStateHolder {
    public final LiveValue primaryState;
    public final LiveValue secondaryState;
    public final LiveValue tertiaryState;
    public final LiveValue quaternaryState;
    public final LiveValue quinaryState;
    public final LiveValue senaryState;
    public final MutableLiveDataWrapper<Boolean> loadingState;
    public final MutableLiveDataWrapper<String> errorState;

    public ScreenStateHolder(MutableLiveDataWrapper source, StateScope scope) {
        this.primaryState = LiveDataTransformations.map(source, new PrimaryStateMapper(scope));
        this.secondaryState = LiveDataTransformations.map(source, new SecondaryStateMapper(scope));
        this.tertiaryState = LiveDataTransformations.map(source, new TertiaryStateMapper(this));
        this.quaternaryState = LiveDataTransformations.map(source, new QuaternaryStateMapper(this, scope));
        this.quinaryState = LiveDataTransformations.map(source, new QuinaryStateMapper());
        this.senaryState = LiveDataTransformations.map(source, new SenaryStateMapper(scope));
        this.loadingState = new MutableLiveDataWrapper<>();
        this.errorState = new MutableLiveDataWrapper<>();
    }
}

package overlay;

public class OverlayView {
}

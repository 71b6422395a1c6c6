/*
 * Timer job that increments the shared holder's redraw counter each time it runs, unless the
 * holder is paused.
 */
import java.util.TimerTask;

final class TickTask extends TimerTask {

    private final TickHolder target;
    
    TickTask(TickHolder holder) {
        target = holder;
    }
    
    public final void run() {
        if(!target.paused) {
            // Counts only while screen state is 1; any other state leaves the counter unchanged.
            if(target.screenState == 1) {
                target.redrawCount++;
            }
        }
    }
    
}

import java.util.TimerTask;

final class TickTask extends TimerTask {

    private final TickHolder target;
    
    TickTask(TickHolder holder) {
        target = holder;
    }
    
    public final void run() {
        if(!((BaseGameCanvas)target).paused) {
            if(((BaseGameCanvas)target).screenState == 1) {
                ((BaseGameCanvas)target).redrawCount++;
            }
        }
    }
    
}

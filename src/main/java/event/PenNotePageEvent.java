package event;

/**
 * Event 5002 (EventCenterManager) of the pen note manager's pager: the position id (alias) of the
 * page now shown, "" when there is none.
 */
public class PenNotePageEvent {
    private String positionId = "";

    public String getPositionId() {
        return positionId;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }
}

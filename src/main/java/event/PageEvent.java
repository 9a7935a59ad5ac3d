package event;

/**
 * Event 5002 (EventCenterManager) of the pen note pager in com.sybelio.yqpen.simple: the id of the
 * page now shown, "" when there is none.
 */
public class PageEvent {
    private String pageId = "";

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }
}

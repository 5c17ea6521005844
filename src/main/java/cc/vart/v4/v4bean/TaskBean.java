/*
 * Row data for a task: an icon, a name and a completion marker.
 */
package cc.vart.v4.v4bean;

/**
 * A task of the points pages.
 */
public class TaskBean {

    private int taskIcon;//drawable id
    private String taskName;
    /**
     * Completion is a string rather than a boolean, so checks compare text; it is null when never
     * set.
     */
    private String isComplete;

    public int getTaskIcon() {
        return taskIcon;
    }

    public void setTaskIcon(int taskIcon) {
        this.taskIcon = taskIcon;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getIsComplete() {
        return isComplete;
    }

    public void setIsComplete(String isComplete) {
        this.isComplete = isComplete;
    }
}

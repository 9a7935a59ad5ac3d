/*
 * A Room row for one playback lesson download, keyed by primaryLessonId. Room reads and writes the
 * columns through the getter and setter pairs. setSegmentLessonId keeps the key equal to the
 * lesson id. progressSize sits beside the stored sizes but is left out of the table.
 */
package entity;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

/**
 * One downloaded (or downloading) playback lesson, a row of playback_download_data. status: 2
 * downloading, 3 paused, 4 done (see PlaybackDownloader).
 */
@Entity(tableName = "playback_download_data")
public class DownloadRoomData {
    /**
     * The key is a long, while setSegmentLessonId takes an int, so keys set through that setter
     * stay within int range.
     */
    @PrimaryKey
    private long primaryLessonId;
    private int segmentLessonId;
    private int status;
    private int courseId;
    private String segmentLessonName;
    private String downloadUrl;
    private long downloadSize;
    private long totalSize;
    private long segmentId;
    private long productId;
    private long studentId;
    /** Bytes downloaded since the row was last saved; not stored. */
    @Ignore
    private long progressSize;

    public long getPrimaryLessonId() { return primaryLessonId; }
    /**
     * Room can fill the key through this setter when it loads a row. It leaves segmentLessonId
     * alone, so the two match only as far as the stored values do.
     */
    public void setPrimaryLessonId(long primaryLessonId) { this.primaryLessonId = primaryLessonId; }
    public int getSegmentLessonId() { return segmentLessonId; }
    /** The row's key is the lesson's: setting the lesson sets primaryLessonId too. */
    public void setSegmentLessonId(int segmentLessonId) {
        this.segmentLessonId = segmentLessonId;
        // The int is widened to the long key. A later setPrimaryLessonId call can make the key and
        // the lesson id differ again.
        this.primaryLessonId = segmentLessonId;
    }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public int getCourseId() { return courseId; }
    public void setCourseId(int courseId) { this.courseId = courseId; }
    public String getSegmentLessonName() { return segmentLessonName; }
    public void setSegmentLessonName(String segmentLessonName) { this.segmentLessonName = segmentLessonName; }
    public String getDownloadUrl() { return downloadUrl; }
    public void setDownloadUrl(String downloadUrl) { this.downloadUrl = downloadUrl; }
    public long getDownloadSize() { return downloadSize; }
    public void setDownloadSize(long downloadSize) { this.downloadSize = downloadSize; }
    public long getTotalSize() { return totalSize; }
    public void setTotalSize(long totalSize) { this.totalSize = totalSize; }
    public long getSegmentId() { return segmentId; }
    public void setSegmentId(long segmentId) { this.segmentId = segmentId; }
    public long getProductId() { return productId; }
    public void setProductId(long productId) { this.productId = productId; }
    public long getStudentId() { return studentId; }
    public void setStudentId(long studentId) { this.studentId = studentId; }
    public long getProgressSize() { return progressSize; }
}

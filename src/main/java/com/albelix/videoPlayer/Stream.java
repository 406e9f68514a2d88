/*
 * Describes one video item, live or on demand, with its playback and ingest settings, comment and
 * reaction switches, and reactions. The JSON constructor reads each field in its own try block, so
 * a missing or malformed key leaves that field at its declared default instead of failing the
 * whole object. The @Parcel annotation pairs the class with Stream$$Parcelable, which reads and
 * writes these fields by name, so renaming or adding a field also affects that wrapper. The
 * remaining methods format values for display: viewer count, planned start, duration and subtitle.
 */
package com.albelix.videoPlayer;

import com.albelix.utils.DateUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.parceler.Parcel;

@Parcel
public class Stream {
    private String id;
    private String videoUrl;
    private String title;
    private String name;
    private String ingestURL;
    private String subTitle;
    private String description;
    private String posterImage;
    /**
     * Encoding defaults are kept when ingestSettings or one of its keys is absent: 1280x720 at 25
     * fps, with 1200 kbps video and 128 kbps audio.
     */
    private int kbpsVideo = 1200;
    private int kbpsAudio = 128;
    private int width = 1280;
    private int height = 720;
    private int frameRate = 25;
    private int viewersCount = 0;
    /**
     * These are Boolean objects rather than primitives, so they can be null; the parcel wrapper
     * writes a separate null marker for them.
     */
    private Boolean commentsEnabled = false;
    private Boolean reactionsEnabled = false;
    public ArrayList<StreamReaction> reactions = new ArrayList<>();

    /**
     * Parsed from an ISO 8601 string with milliseconds; drives canStartStream and
     * getPlannedTimeToDisplay.
     */
    private Date plannedStart;

    private VideoStreamStatus status = VideoStreamStatus.NONE;
    private VideoStreamType type = VideoStreamType.VOD;
    private String licence;
    /**
     * Preformatted length text, mm:ss or hh:mm:ss, filled from the JSON duration; it stays null
     * when the key is absent.
     */
    public String duration;

    public Stream(){

    }

    public Stream(JSONObject json) {

        try {
            this.setId(json.getString("id"));
        } catch (Exception e) {
        }
        try {
            this.setName(json.getString("name"));
        } catch (Exception e) {
        }
        try {
            // For title, subTitle, description and licence, a missing key or an explicit JSON null
            // leaves the field null.
            if (!json.isNull("title")) {
                this.setTitle(json.getString("title"));
            }
        } catch (Exception e) {
        }
        try {
            if (!json.isNull("subTitle")) {
                this.setSubTitle(json.getString("subTitle"));
            }
        } catch (Exception e) {
        }
        try {
            if (!json.isNull("description")) {
                this.setDescription(json.getString("description"));
            }
        } catch (Exception e) {
        }
        try{
            // The JSON duration is divided by 1000 before formatting. For example, 3725000 becomes
            // 3725 seconds and then 01:02:05.
            duration = convertSecondsToHMmSs(json.getInt("duration") / 1000);
        } catch (JSONException e){

        }
        try {
            if (!json.isNull("licence")) {
                this.setLicence(json.getString("licence"));
            }
        } catch (Exception e) {
        }

        try {
            this.setIngestURL(json.getString("ingestBaseUrl"));
        } catch (Exception e) {
        }
        try {
            // An unknown status or type name makes valueOf throw, which is swallowed, so the
            // defaults NONE or VOD are kept.
            this.setStatus(VideoStreamStatus.valueOf(json.getString("status")));
        } catch (Exception e) {
        }
        try {
            this.setType(VideoStreamType.valueOf(json.getString("type")));
        } catch (Exception e) {
        }
        try {
            // posterImage may be an object whose high entry holds the URL; when that lookup fails,
            // the fallback below reads it as a plain string.
            this.setPosterImage(json.getJSONObject("posterImage").getString("high"));
        } catch (Exception e) {}
        try {
            if (this.posterImage == null){
                this.setPosterImage(json.getString("posterImage"));
            }
        } catch (Exception e) {}
        try {
            this.setVideoUrl(json.getString("hlsUrl"));
        } catch (Exception e) {
        }
        try {
            this.setViewersCount(json.getInt("viewersCount"));
        } catch (Exception e) {
        }
        try{

            String stringDate = json.getString("plannedStart");
            if (stringDate != null){
                this.plannedStart = DateUtils.getDateFromISO8601_SSS_String(stringDate);
            }
        } catch (JSONException e){
            e.printStackTrace();
        }
        try {

            // optBoolean yields false for a missing key, and a missing commentConfig leaves both
            // switches at their false defaults.
            JSONObject commentConfig = json.getJSONObject("commentConfig");
            this.setCommentsEnabled(commentConfig.optBoolean("commentsEnabled"));
            this.setReactionsEnabled(commentConfig.optBoolean("reactionsEnabled"));

        } catch (Exception e) {
        }
        // Reactions are parsed only when enabled. Each gets its array index as id, and a parse
        // error keeps the reactions added before it.
        if (this.reactionsEnabled == true){
            try{

                JSONArray reactionsArray = json.getJSONArray("reactions");
                if (reactionsArray != null){
                    for (int i = 0; i < reactionsArray.length(); i++) {
                        JSONObject reaction = reactionsArray.getJSONObject(i);
                        StreamReaction streamReaction = new StreamReaction(reaction);
                        streamReaction.id = i;
                        this.reactions.add(streamReaction);

                     }
                }
            } catch (JSONException e){
                e.printStackTrace();
            }
        }



        try {
            // Without ingestSettings, getJSONObject throws and every encoding default stays; each
            // inner key is parsed on its own.
            JSONObject ingest = json.getJSONObject("ingestSettings");
            if (ingest != null) {
                try {
                    this.setWidth(ingest.getInt("width"));
                } catch (Exception e) {
                }
                try {
                    this.setHeight(ingest.getInt("height"));
                } catch (Exception e) {
                }
                try {
                    this.setKbpsVideo(ingest.getInt("kbpsVideo"));
                } catch (Exception e) {
                }
                try {
                    this.setKbpsAudio(ingest.getInt("kbpsAudio"));
                } catch (Exception e) {
                }
                try {
                    this.setFrameRate(ingest.getInt("frameRate"));
                } catch (Exception e) {
                }

            }
        } catch (JSONException e) {
        }

    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getIngestURL() {
        return ingestURL;
    }

    public void setIngestURL(String ingestURL) {
        this.ingestURL = ingestURL;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getSubTitle() {
        return subTitle;
    }
    public void setPosterImage(String posterImage) {
        this.posterImage = posterImage;
    }

    public String getPosterImage() {
        return posterImage;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getWidth() {
        return width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getHeight() {
        return height;
    }
    public void setViewersCount(int viewersCount) {
        this.viewersCount = viewersCount;
    }

    public int getViewersCount() {
        return viewersCount;
    }
    /**
     * Abbreviates by powers of 1000 using floor(log10). For example, 1500 gives log 3, level 1, so
     * 1.5k, and 1234567 gives level 2, so 1.2M. Below 1000 the count is printed with grouping,
     * e.g. 999. For 0, log10 is negative infinity, so baseLevel fails the test and 0 is printed.
     */
    public String getFormattedViewersCount() {
        int value = this.getViewersCount();
        char[] suffix = {' ', 'k', 'M', 'B', 'T', 'P', 'E'};
        int baseLevel = (int) Math.floor(Math.log10(value));
        int level = baseLevel / 3;
        if(baseLevel >= 3 && level < suffix.length) {
            double modifiedValue = value / Math.pow(10d, level * 3);
            DecimalFormat df = new DecimalFormat("#0.0");
            return df.format(modifiedValue) + suffix[level];
        }
        else {
            return new DecimalFormat("#,##0").format(value);
        }
    }

    public void setKbpsVideo(int kbpsVideo) {
        this.kbpsVideo = kbpsVideo;
    }

    public int getKbpsVideo() {
        return kbpsVideo;
    }

    public void setKbpsAudio(int kbpsAudio) {
        this.kbpsAudio = kbpsAudio;
    }

    public int getKbpsAudio() {
        return kbpsAudio;
    }

    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    public int getFrameRate() {
        return frameRate;
    }

    public void setPlannedStart(Date plannedStart) {
        this.plannedStart = plannedStart;
    }

    public Date getPlannedStart() {
        return plannedStart;
    }

    public void setStatus(VideoStreamStatus status) {
        this.status = status;
    }

    public VideoStreamStatus getStatus() {
        return status;
    }

    public void setLicence(String licence) {
        this.licence = licence;
    }

    public String getLicence() {
        return licence;
    }

    public void setType(VideoStreamType type) {
        this.type = type;
    }

    public VideoStreamType getType() {
        return type;
    }
    public void setCommentsEnabled(Boolean commentsEnabled) {
        this.commentsEnabled = commentsEnabled;
    }

    public void setReactionsEnabled(Boolean reactionsEnabled) {
        this.reactionsEnabled = reactionsEnabled;
    }
    public Boolean getCommentsEnabled() {
        return this.commentsEnabled;
    }

    public Boolean getReactionsEnabled() {
        return reactionsEnabled;
    }
    public boolean canStart(){
        // Only DONE and LIVE block starting; every other status, including the NONE default,
        // allows it.
        if ((this.getStatus() == VideoStreamStatus.DONE) || (this.getStatus() == VideoStreamStatus.LIVE)){
            return false;
        }
        return true;
    }
    public boolean canStartStream(){
        // True only when a planned start exists and lies in the future by the device clock.
        if (this.plannedStart != null){
            return this.plannedStart.after(new Date());
        }
        return false;
    }
    public String getPlannedTimeToDisplay(){
        // Requires plannedStart to be set; uses the default locale with a 12-hour clock and an
        // AM/PM marker.
        SimpleDateFormat sdf = new SimpleDateFormat("E MMMM dd, yyyy hh:mm a");
        return sdf.format(this.plannedStart);
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
    /**
     * Hours wrap at 24, so 90000 seconds gives 01:00:00. With zero hours the result drops to
     * mm:ss, so 125 gives 02:05.
     */
    public static String convertSecondsToHMmSs(long seconds) {
        long s = seconds % 60;
        long m = (seconds / 60) % 60;
        long h = (seconds / (60 * 60)) % 24;
        if (h == 0){
            return String.format("%02d:%02d", m,s);
        }
        return String.format("%02d:%02d:%02d", h,m,s);
    }

    /**
     * Joins duration and subtitle with ' | ', e.g. 02:05 | Highlights. It returns whichever one
     * exists on its own, and an empty string when neither does.
     */
    public String getSubTextWithDuration(){

        String returnString = "";

        if (this.duration != null){

            returnString = this.duration;
        }

        if (this.subTitle != null && !this.subTitle.isEmpty()){
            if (returnString.isEmpty()) {
                returnString = this.subTitle;
            } else {
                returnString = returnString + " | " +this.subTitle;
            }
        }
        return returnString;
    }


}

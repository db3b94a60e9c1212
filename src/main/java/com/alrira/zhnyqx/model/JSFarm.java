/*
 * Flattens a UserFarm into the shape the home page script expects. The plain fields are copied,
 * and a crop list is built by splitting the two crop strings and pairing their entries by index.
 * The nested JSCrop and JSTime also carry a single pick from the crop picker.
 */
package com.alrira.zhnyqx.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A farm as handed to the home page's setFarm script as JSON. The crops are rebuilt from the
 * farm's crop string ("name/stage#name/stage") and cropIds string ("cropId.stageId#...").
 */
public class JSFarm {

    private String objectId;
    private String name;
    private String address;
    private Double lat;
    private Double lon;
    /**
     * Starts empty, so a farm without crop strings serialises as an empty list; setCrops can
     * replace it, even with null.
     */
    private List<JSCrop> crops = new ArrayList<>();

    public JSFarm() {
    }

    public JSFarm(UserFarm farm) {
        this.objectId = farm.getObjectId();
        this.name = farm.getName();
        this.address = farm.getAddress();
        this.lat = farm.getLat();
        this.lon = farm.getLon();
        String[] names = split(farm.getCrop(), "#");
        String[] ids = split(farm.getCropIds(), "#");
        // The longer list sets the count, and the shorter side leaves fields null. Example: crop
        // "Wheat/Seedling#Corn" with cropIds "1.2" gives Wheat with id "1" and stage "Seedling" id
        // "2", then Corn with a null stage name and null ids.
        int count = Math.max(names.length, ids.length);
        for (int i = 0; i < count; i++) {
            JSCrop crop = new JSCrop();
            JSTime time = new JSTime();
            if (i < names.length) {
                // Limit 2 splits only at the first "/", so "a/b/c" gives crop "a" and stage "b/c".
                String[] nameParts = names[i].split("/", 2);
                crop.setCropName(nameParts[0]);
                time.setTimeName(nameParts.length > 1 ? nameParts[1] : null);
            }
            if (i < ids.length) {
                // "." is a regex metacharacter and must be escaped; limit 2 keeps further dots in
                // the stage id.
                String[] idParts = ids[i].split("\\.", 2);
                crop.setCropId(idParts[0]);
                time.setTimeId(idParts.length > 1 ? idParts[1] : null);
            }
            // Every crop gets a JSTime, even when both of its parts stayed null.
            crop.setTime(time);
            crops.add(crop);
        }
    }

    // A null or blank string has no entries.
    private static String[] split(String value, String separator) {
        if (value == null || value.trim().isEmpty()) {
            return new String[0];
        }
        // String.split drops trailing empty entries, so "A#" gives one entry, while "#A" gives an
        // empty first entry.
        return value.split(separator);
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Double getLat() {
        return lat;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public Double getLon() {
        return lon;
    }

    public void setLon(Double lon) {
        this.lon = lon;
    }

    public List<JSCrop> getCrops() {
        return crops;
    }

    public void setCrops(List<JSCrop> crops) {
        this.crops = crops;
    }

    /**
     * One crop of a farm at one growth stage; also the JSON a crop picker returns under "data".
     */
    public static class JSCrop {

        private String cropId;
        private String cropName;
        private JSTime time;

        public JSCrop() {
        }

        /**
         * Used by AddCropsActivity to build the picked crop, with ids already turned into strings.
         */
        public JSCrop(String cropId, String cropName, JSTime time) {
            this.cropId = cropId;
            this.cropName = cropName;
            this.time = time;
        }

        public String getCropId() {
            return cropId;
        }

        public void setCropId(String cropId) {
            this.cropId = cropId;
        }

        public String getCropName() {
            return cropName;
        }

        public void setCropName(String cropName) {
            this.cropName = cropName;
        }

        public JSTime getTime() {
            return time;
        }

        public void setTime(JSTime time) {
            this.time = time;
        }
    }

    /**
     * A growth stage: its id and name.
     */
    public static class JSTime {

        private String timeId;
        private String timeName;

        public JSTime() {
        }

        /**
         * Takes the id first and the name second, in the same order as the fields.
         */
        public JSTime(String timeId, String timeName) {
            this.timeId = timeId;
            this.timeName = timeName;
        }

        public String getTimeId() {
            return timeId;
        }

        public void setTimeId(String timeId) {
            this.timeId = timeId;
        }

        public String getTimeName() {
            return timeName;
        }

        public void setTimeName(String timeName) {
            this.timeName = timeName;
        }
    }
}

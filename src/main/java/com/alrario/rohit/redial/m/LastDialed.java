/*
 * Holds one dialed number with its contact name, two display strings for the date and time, the
 * raw call time used for ordering, and a favorite flag. The flag is the only field that can change
 * after construction.
 */
package com.alrario.rohit.redial.m;

public  class LastDialed {
    private String phone;
    private String name;
    private String dayMonthDay;
    private String currentTimeAMPM;
    private long currentSystemTime;
    private boolean favorite = false;

    /**
     * Arguments come as name, phone, then dayMonthDay before currentTimeAMPM; all four are
     * Strings, so a swapped pair still compiles.
     */
    public LastDialed(String name, String phone, String dayMonthDay, String currentTimeAMPM, long currentSystemTime,boolean favorite) {
        this.name = name;
        this.phone = phone;
        this.currentTimeAMPM = currentTimeAMPM;
        this.dayMonthDay = dayMonthDay;
        this.currentSystemTime = currentSystemTime;
        this.favorite =favorite;
    }

    public long getCurrentSystemTime() {
        return currentSystemTime;
    }

   public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public String getCurrentTimeAMPM() {
        return currentTimeAMPM;
    }

    public String getDayMonthDay() {
        return dayMonthDay;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }
}

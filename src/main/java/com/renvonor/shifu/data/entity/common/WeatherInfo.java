/*
 * Holds weather and greeting text: greet, timeGreet, tip, weather, wind, temperature and a pic
 * value, all as strings. Each getter and setter returns or stores its field unchanged, with no
 * parsing.
 */
package com.renvonor.shifu.data.entity.common;

public class WeatherInfo {

    /**
     * greet : string
     * pic : string
     * temperature : string
     * timeGreet : string
     * tip : string
     * weather : string
     * wind : string
     */

    private String greet;
    private String pic;
    /**
     * temperature is a string, not a number, so any unit or sign text stays as sent and must be
     * parsed before any arithmetic.
     */
    private String temperature;
    private String timeGreet;
    private String tip;
    private String weather;
    private String wind;

    public String getGreet() {
        return greet;
    }

    public String getPic() {
        return pic;
    }

    public String getTemperature() {
        return temperature;
    }

    public String getTimeGreet() {
        return timeGreet;
    }

    public String getTip() {
        return tip;
    }

    public String getWeather() {
        return weather;
    }

    public String getWind() {
        return wind;
    }

    public void setGreet(String greet) {
        this.greet = greet;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public void setTimeGreet(String timeGreet) {
        this.timeGreet = timeGreet;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }

    public void setWind(String wind) {
        this.wind = wind;
    }
}

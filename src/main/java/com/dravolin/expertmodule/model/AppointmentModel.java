/*
 * Serializable bean for one appointment, holding the booking user, the expert, times, location,
 * price and status codes. Nearly every member is a plain getter or setter. The exception is
 * setTrIpStatus, which stores the raw trip status code and also maps it to an AppointStatus kept
 * in appointStatus. UserModel and ExpertModel are nested Serializable beans, so the whole object
 * graph serializes together with the outer object.
 */
package com.dravolin.expertmodule.model;

import com.dravolin.expertmodule.activity.trip.util.AppointStatus;

import java.io.Serializable;

public class AppointmentModel implements Serializable {

    private int activeState;
    private UserModel appointment;
    private String appointmentId;
    private long appointmentTime;
    private int confirmStatus;
    private long createdAt;
    private int evaluationStatus;
    private ExpertModel exper;
    private String expertId;
    private String id;
    private String introduction;
    /**
     * Latitude and longitude are separate doubles, and their setters do no range check.
     */
    private double locationLat;
    private double locationLng;
    private String payCode;
    private long progressTime;
    private String question;
    /**
     * Raw trip status code. Set it only through setTrIpStatus so that appointStatus stays in step
     * with it.
     */
    private int trIpStatus;
    /**
     * Derived from trIpStatus and has no setter of its own. It starts as AppointStatus.NULL and
     * keeps its last value when a code matches no enum constant.
     */
    private AppointStatus appointStatus = AppointStatus.NULL;
    private String tripAddr;
    private long updateAt;
    /**
     * Kept as a float here, while ExpertModel.price is an int.
     */
    private float price;

    private String chatId;

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public int getActiveState() {
        return activeState;
    }

    public void setActiveState(int activeState) {
        this.activeState = activeState;
    }

    public UserModel getAppointment() {
        return appointment;
    }

    public void setAppointment(UserModel appointment) {
        this.appointment = appointment;
    }

    public String getAppointmentId() {
        return appointmentId;
    }

    public void setAppointmentId(String appointmentId) {
        this.appointmentId = appointmentId;
    }

    public long getAppointmentTime() {
        return appointmentTime;
    }

    public void setAppointmentTime(long appointmentTime) {
        this.appointmentTime = appointmentTime;
    }

    public int getConfirmStatus() {
        return confirmStatus;
    }

    public void setConfirmStatus(int confirmStatus) {
        this.confirmStatus = confirmStatus;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public int getEvaluationStatus() {
        return evaluationStatus;
    }

    public void setEvaluationStatus(int evaluationStatus) {
        this.evaluationStatus = evaluationStatus;
    }

    public ExpertModel getExper() {
        return exper;
    }

    public void setExper(ExpertModel exper) {
        this.exper = exper;
    }

    public String getExpertId() {
        return expertId;
    }

    public void setExpertId(String expertId) {
        this.expertId = expertId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public double getLocationLat() {
        return locationLat;
    }

    public void setLocationLat(double locationLat) {
        this.locationLat = locationLat;
    }

    public double getLocationLng() {
        return locationLng;
    }

    public void setLocationLng(double locationLng) {
        this.locationLng = locationLng;
    }

    public String getPayCode() {
        return payCode;
    }

    public void setPayCode(String payCode) {
        this.payCode = payCode;
    }

    public long getProgressTime() {
        return progressTime;
    }

    public void setProgressTime(long progressTime) {
        this.progressTime = progressTime;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public int getTrIpStatus() {
        return trIpStatus;
    }

    /**
     * Stores the code, then scans AppointStatus.values() in declaration order and takes the first
     * constant whose getStatus() equals it. For example, if one constant reports status 2,
     * setTrIpStatus(2) selects that constant. The break means the earlier constant wins when two
     * share a code. If none matches, appointStatus is not reset and keeps its previous value or
     * the initial NULL.
     */
    public void setTrIpStatus(int trIpStatus) {
        this.trIpStatus = trIpStatus;
        for (AppointStatus status : AppointStatus.values()) {
            if (status.getStatus() == trIpStatus) {
                this.appointStatus = status;
                break;
            }
        }
    }
    /**
     * Reflects only the last setTrIpStatus call; it is not recomputed from trIpStatus when read.
     */
    public AppointStatus getAppointStatus() {
        return appointStatus;
    }

    public String getTripAddr() {
        return tripAddr;
    }

    public void setTripAddr(String tripAddr) {
        this.tripAddr = tripAddr;
    }

    public long getUpdateAt() {
        return updateAt;
    }

    public void setUpdateAt(long updateAt) {
        this.updateAt = updateAt;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    /**
     * Details of the booking user. It must be Serializable because AppointmentModel holds it in a
     * field; otherwise serializing the outer object throws NotSerializableException.
     */
    public static class UserModel implements Serializable{
        /**
         * ImgUrl : string
         * RegName : string
         * companyPosition : string
         */
        private String ImgUrl;
        private String RegName;
        private String companyPosition;

        public String getImgUrl() {
            return ImgUrl;
        }

        public void setImgUrl(String ImgUrl) {
            this.ImgUrl = ImgUrl;
        }

        public String getRegName() {
            return RegName;
        }

        public void setRegName(String RegName) {
            this.RegName = RegName;
        }

        public String getCompanyPosition() {
            return companyPosition;
        }

        public void setCompanyPosition(String companyPosition) {
            this.companyPosition = companyPosition;
        }
    }

    /**
     * Details of the expert on the appointment, Serializable for the same reason as UserModel;
     * grade and price are whole numbers here.
     */
    public static class ExpertModel  implements Serializable{
        /**
         * ImgUrl : string
         * RegName : string
         * companyPosition : string
         * grade : 0
         * id : string
         * price : 0
         */

        private String ImgUrl;
        private String RegName;
        private String companyPosition;
        private int grade;
        private String id;
        private int price;

        public String getImgUrl() {
            return ImgUrl;
        }

        public void setImgUrl(String ImgUrl) {
            this.ImgUrl = ImgUrl;
        }

        public String getRegName() {
            return RegName;
        }

        public void setRegName(String RegName) {
            this.RegName = RegName;
        }

        public String getCompanyPosition() {
            return companyPosition;
        }

        public void setCompanyPosition(String companyPosition) {
            this.companyPosition = companyPosition;
        }

        public int getGrade() {
            return grade;
        }

        public void setGrade(int grade) {
            this.grade = grade;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }
    }
}

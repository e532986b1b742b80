/*
 * A serializable news item holding title, description, link, publication window, image file names
 * and audience flags. Every field is a plain value with a getter and setter; nothing checks dates,
 * flags or image sizes, so any rule about which news is shown, when and to whom lives with the
 * callers.
 */
package br.com.lorvevan.lorvevan.models.news;

import java.io.Serializable;
import java.util.Date;

public class News implements Serializable {
    private String BannerImageFile;
    private String CardImageFile;
    private String Description;
    /**
     * Four independent, nullable audience flags; nothing requires at least one to be true, and a
     * null flag must be handled before unboxing.
     */
    private Boolean ForAgency;
    private Boolean ForLocation;
    private Boolean ForProfessional;
    private Boolean ForSupplier;
    /**
     * The three image fields hold file names as Strings only; no path or existence check is done
     * here.
     */
    private String MobileImageFile;
    /**
     * Height and width are nullable and unchecked, so a caller deriving an aspect ratio such as
     * 400/800 = 0.5 must guard against null or a zero width.
     */
    private Integer MobileImageHeight;
    private Integer MobileImageWidth;
    private Integer NewsId;
    /**
     * PublishDate and PublishUntilDate are stored as given, with no check that the start precedes
     * the end, and getters return the stored Date instances themselves.
     */
    private Date PublishDate;
    private Date PublishUntilDate;
    private String Title;
    /**
     * Kept as a raw String; no URL parsing or validation happens in this class.
     */
    private String Url;

    public String getDescription(){
        return this.Description;
    }
    public void setDescription(String description){
        this.Description = description;
    }
    public Boolean getForAgency(){
        return this.ForAgency;
    }
    public void setForAgency(Boolean forAgency){
        this.ForAgency = forAgency;
    }
    public Boolean getForLocation(){
        return this.ForLocation;
    }
    public void setForLocation(Boolean forLocation){
        this.ForLocation = forLocation;
    }
    public Boolean getForProfessional(){
        return this.ForProfessional;
    }
    public void setForProfessional(Boolean forProfessional){
        this.ForProfessional = forProfessional;
    }
    public Boolean getForSupplier(){
        return this.ForSupplier;
    }
    public void setForSupplier(Boolean forSupplier){
        this.ForSupplier = forSupplier;
    }
    public Integer getNewsId(){
        return this.NewsId;
    }
    public void setNewsId(Integer newsId){
        this.NewsId = newsId;
    }
    public Date getPublishDate(){
        return this.PublishDate;
    }
    public void setPublishDate(Date publishDate){
        this.PublishDate = publishDate;
    }
    public Date getPublishUntilDate(){
        return this.PublishUntilDate;
    }
    public void setPublishUntilDate(Date publishUntilDate){
        this.PublishUntilDate = publishUntilDate;
    }
    public String getTitle(){
        return this.Title;
    }
    public void setTitle(String title){
        this.Title = title;
    }
    public String getUrl(){
        return this.Url;
    }
    public void setUrl(String url){
        this.Url = url;
    }
    public String getBannerImageFile(){
        return this.BannerImageFile;
    }
    public void setBannerImageFile(String bannerImageFile){
        this.BannerImageFile = bannerImageFile;
    }
    public String getCardImageFile(){
        return this.CardImageFile;
    }
    public void setCardImageFile(String cardImageFile){
        this.CardImageFile = cardImageFile;
    }
    public String getMobileImageFile(){
        return this.MobileImageFile;
    }
    public void setMobileImageFile(String mobileImageFile){
        this.MobileImageFile = mobileImageFile;
    }
    public Integer getMobileImageHeight(){
        return this.MobileImageHeight;
    }
    public void setMobileImageHeight(Integer mobileImageHeight){
        this.MobileImageHeight = mobileImageHeight;
    }
    public Integer getMobileImageWidth(){
        return this.MobileImageWidth;
    }
    public void setMobileImageWidth(Integer mobileImageWidth){
        this.MobileImageWidth = mobileImageWidth;
    }

}

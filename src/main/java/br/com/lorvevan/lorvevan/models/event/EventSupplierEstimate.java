/*
 * Holds one estimate attached to an event supplier: its description, ids, file details, notes and
 * price, with plain getters and setters and no validation. Being Serializable, it is written along
 * with the EventSupplier list that holds it.
 */
package br.com.lorvevan.lorvevan.models.event;

import java.io.Serializable;

public class EventSupplierEstimate implements Serializable {

    private String Description;
    private Integer EventSupplierEstimateId;
    private Integer EventSupplierId;
    private String FileName;
    private String FilePath;
    /**
     * An Integer that can be null, and unboxing it to int then throws.
     */
    private Integer FileSize;
    private String Obs;
    /**
     * Kept as a String, so no number format or currency is applied here.
     */
    private String Price;

    public String getDescription() {
        return Description;
    }
    public void setDescription(String description) {
        Description = description;
    }

    public Integer getEventSupplierEstimateId() {
        return EventSupplierEstimateId;
    }
    public void setEventSupplierEstimateId(Integer eventSupplierEstimateId) {
        EventSupplierEstimateId = eventSupplierEstimateId;
    }

    public Integer getEventSupplierId() {
        return EventSupplierId;
    }
    public void setEventSupplierId(Integer eventSupplierId) {
        EventSupplierId = eventSupplierId;
    }

    public String getFileName() {
        return FileName;
    }
    public void setFileName(String fileName) {
        FileName = fileName;
    }

    public String getFilePath() {
        return FilePath;
    }
    public void setFilePath(String filePath) {
        FilePath = filePath;
    }

    public Integer getFileSize() {
        return FileSize;
    }
    public void setFileSize(Integer fileSize) {
        FileSize = fileSize;
    }

    public String getObs() {
        return Obs;
    }
    public void setObs(String obs) {
        Obs = obs;
    }

    public String getPrice() {
        return Price;
    }
    public void setPrice(String price) {
        Price = price;
    }
}

/*
 * A serializable bean for one product-price row: a composite key object, a modification timestamp,
 * two text fields and four decimal amounts, each with a plain getter and setter. Callers fill it
 * either through the full constructor or through setters, and nothing here checks or derives any
 * value. The class defines no equals or hashCode of its own, so two instances with the same
 * content are still different objects; value equality exists only for the key.
 */
package ch.velrerex.jALib.sqlConnect.productPrice;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;

/**
 * A class to represent a row in the database table ProductPrice. Used
 * internally by the Hibernate-framework
 */
public class ProductPrice implements Serializable {

    /**
     * Key object: ProductPriceId supplies the value-based equals and hashCode that this class
     * lacks.
     */
    private ProductPriceId id;
    private Timestamp modificationDate;
    private String articleGroup;
    private String description;
    /**
     * These amounts are BigDecimal, so a value built from "663.21" keeps those exact digits and a
     * scale of two instead of a binary approximation.
     */
    private BigDecimal ep;
    private BigDecimal vp;
    private BigDecimal surcharge;
    private BigDecimal rate;

    /**
     * Leaves every field null; Hibernate creates mapped objects through a no-argument constructor
     * before it calls the setters.
     */
    public ProductPrice() {
    }

    /**
     * Sets only the key and the timestamp; the six remaining fields stay null until their setters
     * run.
     */
    public ProductPrice(ProductPriceId id, Timestamp modificationDate) {
        this.id = id;
        this.modificationDate = modificationDate;
    }

    public ProductPrice(ProductPriceId id, Timestamp modificationDate,
            String articleGroup, String description, BigDecimal ep,
            BigDecimal vp, BigDecimal surcharge, BigDecimal rate) {
        this.id = id;
        this.modificationDate = modificationDate;
        this.articleGroup = articleGroup;
        this.description = description;
        this.ep = ep;
        this.vp = vp;
        this.surcharge = surcharge;
        this.rate = rate;
    }

    public ProductPriceId getId() {
        return this.id;
    }

    public void setId(ProductPriceId id) {
        this.id = id;
    }

    public Timestamp getModificationDate() {
        return this.modificationDate;
    }

    public void setModificationDate(Timestamp modificationDate) {
        this.modificationDate = modificationDate;
    }

    public String getArticleGroup() {
        return this.articleGroup;
    }

    public void setArticleGroup(String articleGroup) {
        this.articleGroup = articleGroup;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public BigDecimal getEp() {
        return this.ep;
    }

    public void setEp(BigDecimal ep) {
        this.ep = ep;
    }

    public BigDecimal getVp() {
        return this.vp;
    }

    public void setVp(BigDecimal vp) {
        this.vp = vp;
    }

    public BigDecimal getSurcharge() {
        return this.surcharge;
    }

    public void setSurcharge(BigDecimal surcharge) {
        this.surcharge = surcharge;
    }

    public BigDecimal getRate() {
        return this.rate;
    }

    public void setRate(BigDecimal rate) {
        this.rate = rate;
    }

}

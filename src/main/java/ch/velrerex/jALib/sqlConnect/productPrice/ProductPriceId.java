/*
 * A two-string key of article number and country code, with value-based equals and hashCode so
 * that two separately built keys with the same strings count as the same row. The two methods use
 * the same fields and the same null rules, so equal keys always give equal hash codes; a change to
 * one must be made in the other too.
 */
package ch.velrerex.jALib.sqlConnect.productPrice;

import java.io.Serializable;

/**
 * Key of a table row in the ProductPrice table
 */
public class ProductPriceId implements Serializable {

    private String articleNumber;
    private String contry;

    public ProductPriceId() {
    }

    public ProductPriceId(String articleNumber, String contry) {
        this.articleNumber = articleNumber;
        this.contry = contry;
    }

    public String getArticleNumber() {
        return this.articleNumber;
    }

    public void setArticleNumber(String articleNumber) {
        this.articleNumber = articleNumber;
    }

    public String getContry() {
        return this.contry;
    }

    public void setContry(String contry) {
        this.contry = contry;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other)
            return true;
        if (other == null)
            return false;
        if (!(other instanceof ProductPriceId))
            return false;
        ProductPriceId castOther = (ProductPriceId) other;

        // Each field matches when both sides are null, or when both are non-null and equal; one
        // null and one non-null fails. For example ("558","CH") equals ("558","CH") and
        // ("558",null) equals ("558",null), but ("558",null) does not equal ("558","CH").
        return ((this.getArticleNumber() == castOther.getArticleNumber()) || (this
                .getArticleNumber() != null
                && castOther.getArticleNumber() != null && this
                .getArticleNumber().equals(castOther.getArticleNumber())))
                && ((this.getContry() == castOther.getContry()) || (this
                        .getContry() != null && castOther.getContry() != null && this
                        .getContry().equals(castOther.getContry())));
    }

    @Override
    public int hashCode() {
        // Fields are combined with the usual 17 and 37 scheme, and a null field adds 0. With both
        // fields null: 37*17 = 629, then 37*629 = 23273.
        int result = 17;

        result = 37
                * result
                + (getArticleNumber() == null ? 0 : this.getArticleNumber()
                        .hashCode());
        result = 37 * result
                + (getContry() == null ? 0 : this.getContry().hashCode());
        return result;


    }
}

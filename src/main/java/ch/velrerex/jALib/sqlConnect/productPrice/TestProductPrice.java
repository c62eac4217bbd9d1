package ch.velrerex.jALib.sqlConnect.productPrice;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Used for testing the framework
 */
public class TestProductPrice {

    public static void main(String[] args) {
        // get a ProductPriceService from the Singleton-Factory
        ProductPriceService ppService = SimpleConnect.getInstance()
                .getProductPriceService();
        List<ProductPrice> pps = ppService.getAllProductPrices();

        // get the current time
        Calendar calendar = Calendar.getInstance();
        Date now = calendar.getTime();
        Timestamp currentTimestamp = new Timestamp(now.getTime());

        // test the attachDirty-method
        ppService.beginTransaction();

        // Every row gets the same timestamp, taken once before the loop.
        for (ProductPrice pp : pps) {
            // update modification-date on every entry
            pp.setModificationDate(currentTimestamp);
            ppService.attachDirty(pp);
        }

        ppService.commit();

        // test saving a new entry
        BigDecimal vp = new BigDecimal("456.123");
        BigDecimal ep = new BigDecimal("663.21");
        BigDecimal surcharge = new BigDecimal("13.48");
        BigDecimal rate = new BigDecimal("0.123");
        ProductPrice pp = new ProductPrice(
                new ProductPriceId("558", "CH"), currentTimestamp, "Ankerbox",
                "Test 2", ep, vp, surcharge, rate);

        ppService.beginTransaction();
        ppService.attachDirty(pp);
        ppService.commit();

        // test the delete-method
        pps = ppService.getAllProductPrices();

        // get the last entry
        pp = pps.get(pps.size() - 1);
        System.out.println("delete:  " + pp.getId().getContry() + " - "
                + pp.getId().getArticleNumber());

        ppService.beginTransaction();
        ppService.delete(pp);

        // test the findById-method
        System.out.println("findId: " + ppService.findById(pp.getId()));
        ppService.commit();
    }
}

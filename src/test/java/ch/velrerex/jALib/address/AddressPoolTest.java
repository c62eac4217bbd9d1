package ch.velrerex.jALib.address;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Record numbers of the local address store: projects and contact persons keep them, so the number
 * of a deleted address is not given to a new one.
 */
public class AddressPoolTest {

    private static AAddress address(String pFirm) {
        AAddress address = new AAddress();
        address.setFirm(pFirm);
        return address;
    }

    @Test
    public void numberOfADeletedAddressIsNotGivenAgain() throws Exception {
        AddressPool<AAddress> pool = new AddressPool<AAddress>();
        pool.addAddress(address("Acme"));
        AAddress bolt = address("Bolt");
        pool.addAddress(bolt);
        pool.remove(bolt);
        assertEquals(3, pool.addAddress(address("Crane")));
    }

    @Test
    public void newAddressGetsANumberNoOtherAddressHas() throws Exception {
        AddressPool<AAddress> pool = new AddressPool<AAddress>();
        AAddress acme = address("Acme");
        AAddress bolt = address("Bolt");
        pool.addAddress(acme);
        pool.addAddress(bolt);
        pool.remove(acme);
        pool.remove(bolt);
        // addresses that keep the numbers they were given before
        AAddress crane = address("Crane");
        crane.setRecordNumber(3);
        pool.addAddress(crane);
        AAddress delta = address("Delta");
        delta.setRecordNumber(1);
        pool.addAddress(delta);
        assertEquals(4, pool.addAddress(address("Eagle")));
    }
}

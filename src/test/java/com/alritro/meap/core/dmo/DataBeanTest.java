/*
 * Covers how a DataBean stores single and repeated values and child beans, and how DmoUtil turns a
 * plain object with public fields into a bean and back, including how nulls inside a list are
 * handled.
 */
package com.alritro.meap.core.dmo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alritro.meap.core.dmo.endpoint.IntegerEndpoint;
import com.alritro.meap.core.dmo.endpoint.StringEndpoint;

import java.util.Arrays;

import org.junit.Test;

public class DataBeanTest {

    public static class Account {
        public String owner;
        public Integer balance;

        public void setOwner(String owner) {
            this.owner = owner;
        }

        public void setBalance(Integer balance) {
            this.balance = balance;
        }
    }

    @Test
    public void beanHoldsValuesAndChildrenAndConvertsToAndFromPojo() {
        DataBean root = new DataBean("user");
        root.putEndpoint("name", StringEndpoint.get("Li"));
        // A key given several values keeps them as a list, and a later put on the same key
        // appends: a and b, then c, read back as [a, b, c].
        root.putEndpoint("tag", StringEndpoint.get("a"), StringEndpoint.get("b"));
        root.putEndpoint("tag", StringEndpoint.get("c"));
        DataBean address = new DataBean("address");
        address.putEndpoint("city", StringEndpoint.get("Hangzhou"));
        root.addChildElementBean(address);

        assertEquals("Li", root.getEndpointValue("name"));
        assertEquals(Arrays.asList("a", "b", "c"), root.getListEndpointValue("tag"));
        // A dotted path reaches an endpoint of a named child bean, and a key that is missing reads
        // as null.
        assertEquals("Hangzhou", root.getEndpointValue("address.city"));
        assertEquals("address", root.getDataBean("address").getElementName());
        assertNull(root.getEndpointValue("missing"));

        Account account = new Account();
        account.owner = "Wang";
        account.balance = 120;
        // DmoUtil.get reads the public fields, and the Integer balance becomes an IntegerEndpoint.
        // dataBeanToObject, called with null as its third argument, builds a new Account with both
        // values.
        DataBean bean = DmoUtil.get("account", account);
        assertEquals(120, ((IntegerEndpoint) bean.getEndpoint("balance")).getValue().intValue());

        Account back = (Account) DmoUtil.dataBeanToObject(bean, Account.class, null);
        assertEquals("Wang", back.owner);
        assertEquals(Integer.valueOf(120), back.balance);
    }

    public static class Transfer {
        /**
         * A list with a null in the middle: the bean keeps Li and Wang in order and drops the
         * null.
         */
        public java.util.List<String> payees = Arrays.asList("Li", null, "Wang");
        public String memo = "rent";
    }

    @Test
    public void aNullItemOfAListIsLeftOutAndTheRestIsKept() {
        DataBean bean = DmoUtil.get("transfer", new Transfer());
        assertEquals(Arrays.asList("Li", "Wang"), bean.getListEndpointValue("payees"));
        assertEquals("rent", bean.getEndpointValue("memo"));
    }
}

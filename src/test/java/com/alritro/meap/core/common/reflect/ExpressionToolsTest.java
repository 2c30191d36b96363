/*
 * Checks the BeanShell-backed expression helpers and both interpreter wrappers, from the core and
 * validator packages, together with BeanUtils and Executor, against the small Order and Item
 * beans. Scripts receive the bean under a chosen variable name, property paths walk getters and
 * setters, and reflection finds and calls methods by name and exact parameter types.
 */
package com.alritro.meap.core.common.reflect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alritro.meap.core.common.utils.BeanUtils;
import com.alritro.meap.validator.NSMeapExpressionTools;
import com.alritro.meap.validator.NSMeapInterpreterWrapper;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import bsh.EvalError;

@RunWith(RobolectricTestRunner.class)
public class ExpressionToolsTest {

    /**
     * Order starts with its own Item so that nested paths such as item.name have a non-null object
     * to reach.
     */
    public static class Order {
        private int count;
        private Item item = new Item();

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public Item getItem() {
            return item;
        }

        public void setItem(Item item) {
            this.item = item;
        }
    }

    public static class Item {
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    @Test
    public void scriptsAndBeanReflectionWorkThroughBeanShell() throws Exception {
        Order order = new Order();
        order.setCount(3);
        // The second argument is the variable name under which the third, the bean, is bound
        // inside the script. The boolean result comes back as the string "true".
        assertEquals("true", ExpressionTools.executeExpression("o.getCount() > 2", "o", order));
        assertEquals("true", NSMeapExpressionTools.executeExpression("obj.getCount() == 3", "obj", order));
        // The second argument is the scale: 10.0/3 gives "3.33", 5.0/2 gives "2.5" with no padding
        // zero, and malformed text such as "1/" gives "0" instead of throwing.
        assertEquals("3.33", ExpressionTools.executeMathExp("10.0/3", 2));
        assertEquals("2.5", NSMeapExpressionTools.executeMathExp("5.0/2", 2));
        assertEquals("0", ExpressionTools.executeMathExp("1/", 2));

        InterpreterWrapper core = new InterpreterWrapper();
        // The path item.name is followed through getItem() and then set with setName on the nested
        // Item.
        core.evalSet("item.name", "pen", order);
        assertEquals("pen", core.evalGet("item.name", order));
        // The result of eval with the flag true is read back under PROP_REUSULT: 7*6 gives 42.
        core.eval("7*6", true);
        assertEquals(42, core.getInt(InterpreterWrapper.PROP_REUSULT));

        NSMeapInterpreterWrapper validatorCopy = new NSMeapInterpreterWrapper();
        // The text "9" is stored into the int property count, so the wrapper must convert it.
        validatorCopy.evalSet("count", "9", order);
        assertEquals(9, order.getCount());
        try {
            // A property with no getter throws EvalError instead of returning null.
            validatorCopy.evalGet("missing", order);
            throw new AssertionError("unknown property must fail");
        } catch (EvalError expected) {
            // no getter
        }

        BeanUtils.setPropertyValue(order, "item.name", "ink");
        assertEquals("ink", BeanUtils.getPropertyValue(order, "item.name"));
        // findMethod matches on the exact parameter types, so int.class is needed for
        // setCount(int). An unknown name returns null instead of throwing.
        Method m = Executor.findMethod(order, "setCount", new Class[] {int.class});
        Executor.executeMethod(order, m, 11);
        assertEquals(11, order.getCount());
        assertNull(Executor.findMethod(order, "nope", new Class[0]));
    }
}

/*
 * Checks that both purchase comparators order purchases oldest first. It also checks that
 * EmptyCompletableObserver takes an error without passing it on to RxJava's global error handler.
 */
package com.solvenor.billing.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.Purchase;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class BillingHelpersTest {
    private static Purchase purchase(long time) throws Exception {
        // Purchase parses the JSON; purchaseTime sets the sort key and the order id differs per
        // time.
        return new Purchase("{\"orderId\":\"order-" + time + "\",\"purchaseTime\":" + time + "}", "signature");
    }

    @Test
    public void purchasesSortOldestFirst() throws Exception {
        for (Comparator<Purchase> comparator : Arrays.<Comparator<Purchase>>asList(
                new PurchaseTimeComparator<>(), new PurchaseTimeComparatorAlt<>())) {
            // A fresh list for each comparator, in an order that is neither sorted nor reversed;
            // Arrays.asList allows sort because sort only sets elements.
            List<Purchase> purchases = Arrays.asList(purchase(3000L), purchase(1000L), purchase(2000L));
            purchases.sort(comparator);
            assertEquals(1000L, purchases.get(0).getPurchaseTime());
            assertEquals(2000L, purchases.get(1).getPurchaseTime());
            assertEquals(3000L, purchases.get(2).getPurchaseTime());
        }
    }

    @Test
    public void emptyObserverTakesTheErrorWithoutRethrowing() {
        List<Throwable> unhandled = new ArrayList<>();
        // Errors that reach RxJava's global hook are collected here, so an empty list shows the
        // observer's onError took the error.
        RxJavaPlugins.setErrorHandler(unhandled::add);
        try {
            Completable.error(new IllegalStateException("purchase failed")).subscribe(new EmptyCompletableObserver());
            assertTrue(unhandled.isEmpty());
        } finally {
            // Reset puts back the default global handler so other tests are unaffected.
            RxJavaPlugins.reset();
        }
    }
}

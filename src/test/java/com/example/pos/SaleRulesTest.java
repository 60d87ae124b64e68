/*
 * Pins down the arithmetic and formatting rules of Sale and SaleItem on plain objects, with no
 * Android runtime: tax, discount, total and change on a sale, its five-character sale number and
 * its copy, and weight-based pricing with VAT split out on an item.
 */
package com.example.pos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import org.junit.Test;

/** The Sale and SaleItem rules that checkout, the receipt and sync rely on. */
public class SaleRulesTest {

    @Test
    public void saleTotalsTaxDiscountChangeAndNumbers() {
        Sale sale = new Sale();
        sale.setSubtotalAmount(100);
        sale.setTaxRate(14);
        sale.calculateTax();
        sale.setDiscountRate(10);
        sale.calculateDiscount();
        // Tax and discount are both taken from the 100 subtotal: 100 + 14 − 10 = 104.
        assertEquals(104.0, sale.getTotalAmount(), 0.001);
        sale.setAmountTendered(100);
        sale.calculateChange();
        // Change is not clamped at zero: 100 tendered − 104 total = −4.
        assertEquals(-4.0, sale.getChangeAmount(), 0.001);

        // Longer numbers keep their last five characters, and shorter ones are zero-padded to
        // five.
        sale.setSaleNumber("INV-1234567");
        assertEquals("34567", sale.getSaleNumber());
        sale.setSaleNumber("42");
        assertEquals("00042", sale.getSaleNumber());

        Sale copy = sale.copy();
        assertEquals("00042", copy.getSaleNumber());
        assertEquals(104.0, copy.getTotalAmount(), 0.001);
        assertNotSame(sale.getSaleDate(), copy.getSaleDate());
    }

    @Test
    public void saleItemPricesWeighedLinesOnWeightAndSplitsVat() {
        SaleItem item = new SaleItem(1, "Beef", 1, 20.0);
        item.updateWeight(0.5);
        assertEquals(10.0, item.getTotalPrice(), 0.001);
        assertEquals(0.5, item.getQuantity(), 0.001);
        // VAT is drawn out of a tax-inclusive price at 14%: 10 / 114 × 14 ≈ 1.23.
        assertEquals(10.0 / 114.0 * 14.0, item.getVatAmount(), 0.001);

        item.updateWeight(0);
        assertEquals(0.5, item.getWeight(), 0.001);
        item.updateQuantity(2);
        assertEquals(2.0, item.getWeight(), 0.001);
        assertEquals(40.0, item.getTotalPrice(), 0.001);
    }
}

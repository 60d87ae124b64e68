package com.example.pos;

// Helper class for button category statistics
class ButtonCategoryStats {
    /**
     * Plain field holder pairing a count with a buttonCategoryId.
     */
    public int count;
    public int buttonCategoryId;
}

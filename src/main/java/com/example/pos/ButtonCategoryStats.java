package com.example.pos;

// Helper class for button category statistics
class ButtonCategoryStats {
    /**
     * Plain field holder pairing a count with a button_category_id.
     */
    public int count;
    public int button_category_id;
}

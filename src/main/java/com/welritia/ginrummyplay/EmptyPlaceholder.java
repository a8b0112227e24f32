package com.welritia.ginrummyplay;

/**
 * Empty placeholder class.
 */
class EmptyPlaceholder {
}

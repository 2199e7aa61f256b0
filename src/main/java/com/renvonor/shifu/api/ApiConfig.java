package com.renvonor.shifu.api;

/**
 * Trailing parameters appended to every endpoint URL; none are set.
 */
class ApiConfig {

    static String urlParams = "";
}

/*
 * Declares no fields, so nothing of a parsed answer is kept in it.
 */
package com.renvonor.shifu.data.entity.account;

public class ValidCodeInfo {
}

/*
 * Empty data class: it declares no fields or methods.
 */
package com.renvonor.shifu.data.entity.job;

public class ServiceManageInfo {
}

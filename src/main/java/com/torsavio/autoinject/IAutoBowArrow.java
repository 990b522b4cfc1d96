/*
 * A no-argument shoot, unlike IAutoBow, which is handed its target instance.
 */
package com.torsavio.autoinject;

public interface IAutoBowArrow {
    void shoot();
}

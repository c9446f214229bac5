/*
 * Empty abstract base type that declares no members or behavior.
 */
package com.lanronia.game;

abstract public class AbstractLevel {
}

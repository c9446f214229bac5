/*
 * The four grid directions, plus None as a fifth value.
 */
package com.lanronia.game;

public enum Direction
{
    Up, Down, Left, Right, None;
}

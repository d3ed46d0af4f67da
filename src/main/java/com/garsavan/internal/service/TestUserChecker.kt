/*
 * Declares an empty class that holds no state and no behavior.
 */
package com.garsavan.internal.service

internal class TestUserChecker

package com.miroro.fora;

import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

class CodeCheckerTest {

    @Test
    void refusesMalformedAndWrongCodes() {
        assertFalse(CodeChecker.isValid("ABCDEFG"), "no group separator");
        assertFalse(CodeChecker.isValid("ABC#DEF"), "too few groups");
        assertFalse(CodeChecker.isValid("B#B#9"), "character outside the alphabet");
        assertFalse(CodeChecker.isValid("C#C#D"), "groups that do not satisfy the rule");
        assertFalse(CodeChecker.isValid(null), "no code at all");
    }
}

/*
 * Evaluates a one-variable formula at evenly spaced x values and returns each point whose value
 * could be computed. mainExec removes spaces and writes π as a decimal with explicit '*' around
 * it. putMultSign then adds the remaining implicit products, and each sample of x is substituted
 * into the text before execute runs. execute rewrites signed groups with preliminaryTreatment and
 * splits the text into a list of numbers and a parallel list of operator names, recursing into
 * parentheses. interprete then reduces those two lists by precedence passes.
 */
package com.dorrivan.mathematics;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Has no fields, so one instance can evaluate any number of expressions; mainExec creates one and
 * reuses it for every sample.
 */
public class Analyzer {

    /**
     * Character classes that putMultSign and mainExec use to decide where an implicit '*' belongs;
     * getType maps each accepted character to exactly one of them.
     */
    private enum Type {
        NUMERIC,
        PARENTHESIS,
        VARIABLE,
        SIGN,
        LETTER,
        DECIMAL_SEPARATOR,
        PI
    }

    /**
     * Walks the text once, remembering the previous character (c) and its class (t1), and writes
     * '*' before the current character when the pair is an implicit product. For example,
     * "2sin(x)x" becomes "2*sin(x)*x": '2' then 's' is digit-letter, and ')' then 'x' is
     * paren-variable. Letters inside a name, such as 'o' after 'c', get nothing. Every character
     * goes through getType, so any unsupported character throws ArithmeticException here.
     */
    public String putMultSign(String equ) {
        // These start values are never compared, because the pair checks only run from the second
        // character on.
        Type t1 = Type.NUMERIC;
        String newStr = "";
        char c = '0';
        for (int i = 0; i < equ.length(); i++) {
            char nextChar = equ.charAt(i);
            Type t2 = getType(nextChar);
            if (i > 0) {
                // Pairs that receive '*' are digit before x, x before x, digit before '(', ')'
                // before x or a letter, digit before a letter, and x before a letter other than
                // 'p'.
                if (Type.NUMERIC.equals(t1) && Type.VARIABLE.equals(t2)) {
                    newStr += "*";
                } else if (Type.VARIABLE.equals(t1) && Type.VARIABLE.equals(t2)) {
                    newStr += "*";
                } else if (Type.NUMERIC.equals(t1) && nextChar == '(') {
                    newStr += "*";
                } else if (')' == c && Type.VARIABLE.equals(t2)) {
                    newStr += "*";
                } else if (')' == c && Type.LETTER.equals(t2)) {
                    newStr += "*";
                } else if (Type.NUMERIC.equals(t1) && Type.LETTER.equals(t2)) {
                    newStr += "*";
                } else if (Type.VARIABLE.equals(t1) && Type.LETTER.equals(t2)) {
                    // the 'x' of "exp" is followed by 'p' and must stay glued
                    if ('p' != nextChar) {
                        newStr += "*";
                    }
                }
            }
            // The input character is always copied after any inserted '*', so the output is the
            // input with only '*' signs added.
            newStr += nextChar;
            t1 = t2;
            c = nextChar;
        }
        return newStr;

    }

    /**
     * Accepts digits, parentheses, x, the five operators, '.', π and exactly the letters of cos,
     * sin, tan, exp, ln and log. Any other character, including ',' and spaces, throws
     * ArithmeticException.
     */
    private static Type getType(char c) {
        Type t2;

        if (c == '0' || c == '1' || c == '2' || c == '3' || c == '4' || c == '5' || c == '6' || c == '7' || c == '8' || c == '9') {
            t2 = Type.NUMERIC;
        } else if (c == '(' || c == ')') {
            t2 = Type.PARENTHESIS;
        } else if (c == 'x') {
            t2 = Type.VARIABLE;
        } else if (c == '+' || c == '-' || c == '*' || c == '/' || c=='^') {
            t2 = Type.SIGN;
        } else if (c == 'c' || c == 'o' || c == 's' || c == 'i' || c == 'n' || c == 't' || c=='a' || c=='l' || c=='e' || c=='p' || c=='g') {
            t2 = Type.LETTER;
        } else if (c == '.') {
            t2 = Type.DECIMAL_SEPARATOR;
        } else if (c == 'π') {
            t2 = Type.PI;
        } else {
            throw new ArithmeticException("Error : unknown char " + c);
        }
        return t2;
    }

    // A minus before a parenthesis or a function becomes "-1*" so it is read as a signed factor
    public static String preliminaryTreatment(String expression) {
        String newStr = "";
        for (int i = 0; i < expression.length(); i++) {
            char c = expression.charAt(i);
            // These are '(' and the first letters of cos, sin, tan, exp, ln and log. So "-(2+3)"
            // becomes "-1*(2+3)" and "2-sin(x)" becomes "2-1*sin(x)". In execute, the minus then
            // either signs the 1 or acts as a binary operator before a plain product.
            if (c == '(' || c == 'c' || c == 's' || c == 't' || c == 'l' || c == 'e') {
                if (i > 0) {
                    if (expression.charAt(i - 1) == '-') {
                        newStr += "1*" + c;
                    } else {
                        newStr += c;
                    }
                } else {
                    newStr += c;
                }
            } else {
                newStr += c;
            }
        }
        return newStr;
    }

    /**
     * Tokenises left to right. Digits build a pending number, and any other character first closes
     * it into valueCursor. Binary operators and function names go into opCursor, while a
     * parenthesised group becomes one value through a recursive call. Because a function adds an
     * operator but no value, the two lists are not aligned one to one; interprete relies on
     * valueIndex for that.
     */
    public double execute(String expression) {
        expression = Analyzer.preliminaryTreatment(expression);
        List<Double> valueCursor = new ArrayList<>();
        List<String> opCursor = new ArrayList<>();
        String actualValue = null;

        for (int i = 0; i < expression.length(); i++) {
            char c = expression.charAt(i);
            try {
                // Parsing a one-character string works as a digit test; every non-digit lands in
                // the catch block below.
                Integer.parseInt("" + c);
                if (actualValue == null) {
                    actualValue = "" + c;
                } else {
                    actualValue += c;
                }
            } catch (NumberFormatException e) {
                if (actualValue != null) {
                    // A separator does not close the pending number, so "2.5" stays one literal;
                    // ',' is accepted here as well as '.'.
                    if (c != '.' && c != ',') {
                        valueCursor.add(Double.parseDouble(actualValue));
                        actualValue = null;
                    }
                }
                if (c == '.' || c == ',') {
                    if (actualValue == null) {
                        throw new ArithmeticException("Error : decimal not after a number.");
                    }
                    actualValue += ".";
                }
                if (c == '+') {
                    opCursor.add("" + c);
                } else if (c == '*') {
                    opCursor.add("" + c);
                } else if (c == '-') {
                    // A minus seen before any value exists starts the next number as its sign, so
                    // "-3+2" gives values [-3, 2] and ops [+]. Later minus signs are binary
                    // operators.
                    if (valueCursor.isEmpty()) {
                        actualValue = "" + c;
                    } else {
                        opCursor.add("" + c);
                    }
                } else if (c == '/') {
                    opCursor.add("" + c);
                } else if (c == '^') {
                    opCursor.add("" + c);
                } else if (c == '(') {
                    String token = "";
                    int pCount = 0;

                    // Collects the text up to the matching ')' by counting nested pairs, without
                    // the outer parentheses. If no closing ')' is found, the token runs to the end
                    // of the text.
                    for (int j = i + 1; j < expression.length(); j++) {
                        char tC = expression.charAt(j);

                        if (tC == '(') {
                            pCount++;
                        } else if (tC == ')') {
                            if (pCount == 0) {
                                break;
                            }
                            pCount--;
                        }
                        token += tC;
                    }
                    valueCursor.add(execute(token));
                    // Moves i onto the closing ')', and the loop's i++ steps past it. For
                    // "(2+(3))*4" the token is "2+(3)", so i goes from 0 to 6 and scanning resumes
                    // at '*'.
                    i += token.length()+1;
                } else if (c == 'c') {
                    // Checks that the next two characters complete the name, then skips them; the
                    // function is pushed as an operator that takes no value of its own.
                    if (expression.charAt(i + 1) != 'o') {
                        throw new ArithmeticException();
                    } else if (expression.charAt(i + 2) != 's') {
                        throw new ArithmeticException();
                    }
                    i += 2;
                    opCursor.add("cos");
                } else if (c == 's') {
                    if (expression.charAt(i + 1) != 'i') {
                        throw new ArithmeticException();
                    } else if (expression.charAt(i + 2) != 'n') {
                        throw new ArithmeticException();
                    }
                    i += 2;
                    opCursor.add("sin");
                } else if (c == 't') {
                    if (expression.charAt(i + 1) != 'a') {
                        throw new ArithmeticException();
                    } else if (expression.charAt(i + 2) != 'n') {
                        throw new ArithmeticException();
                    }
                    i += 2;
                    opCursor.add("tan");
                } else if (c == 'e') {
                    if (expression.charAt(i + 1) != 'x') {
                        throw new ArithmeticException();
                    } else if (expression.charAt(i + 2) != 'p') {
                        throw new ArithmeticException();
                    }
                    i += 2;
                    opCursor.add("exp");
                } else if (c == 'l') {
                    // 'l' starts either "ln" (one more character to skip) or "log" (two more, with
                    // the last one checked against 'g').
                    if (expression.charAt(i + 1) == 'n') {
                        opCursor.add("ln");
                        i++;
                    } else if (expression.charAt(i + 1) == 'o') {
                        i += 2;
                        if (expression.charAt(i) != 'g') {
                            throw new ArithmeticException();
                        }
                        opCursor.add("log");
                    } else {
                        throw new ArithmeticException();
                    }
                }
            }
        }
        // A number ending the text is not closed by any following character, so it is added here.
        if (actualValue != null) {
            valueCursor.add(Double.parseDouble(actualValue));
        }
        return interprete(valueCursor, opCursor);

    }

    /**
     * Reduces the parallel lists in passes: every unary function first, then ^, then * and /, then
     * + and - strictly left to right. A function consumes the value after the binary operators
     * before it; a binary operator at index i combines values i and i+1 once no function is left.
     */
    private double interprete(List<Double> valueCursor, List<String> opCursor) {
        while (!opCursor.isEmpty()) {
            // Each iteration of the while loop handles only the first kind present, in the order
            // cos, sin, tan, exp, ln, log, ^, then * and /. After that it handles a single + or -.
            // A function pass does not step back after removing an operator, so an adjacent second
            // occurrence waits for the next iteration, which still applies the inner one first.
            if (opCursor.contains("cos")) {
                for (int i = 0; i < opCursor.size(); i++) {
                    if (opCursor.get(i).equals("cos")) {
                        int v = valueIndex(opCursor, i);
                        // The value a function needs must exist; for example, "2+cos" ends with no
                        // value for cos and throws.
                        if (v >= valueCursor.size()) {
                            throw new ArithmeticException("Bad formula expression.");
                        }
                        double d1 = valueCursor.get(v);
                        opCursor.remove(i);
                        valueCursor.remove(v);
                        valueCursor.add(v, Math.cos(d1));
                    }
                }
            } else if (opCursor.contains("sin")) {
                for (int i = 0; i < opCursor.size(); i++) {
                    if (opCursor.get(i).equals("sin")) {
                        int v = valueIndex(opCursor, i);
                        if (v >= valueCursor.size()) {
                            throw new ArithmeticException("Bad formula expression.");
                        }
                        double d1 = valueCursor.get(v);
                        opCursor.remove(i);
                        valueCursor.remove(v);
                        valueCursor.add(v, Math.sin(d1));
                    }
                }
            } else if (opCursor.contains("tan")) {
                for (int i = 0; i < opCursor.size(); i++) {
                    if (opCursor.get(i).equals("tan")) {
                        int v = valueIndex(opCursor, i);
                        if (v >= valueCursor.size()) {
                            throw new ArithmeticException("Bad formula expression.");
                        }
                        double d1 = valueCursor.get(v);
                        opCursor.remove(i);
                        valueCursor.remove(v);
                        valueCursor.add(v, Math.tan(d1));
                    }
                }
            } else if (opCursor.contains("exp")) {
                for (int i = 0; i < opCursor.size(); i++) {
                    if (opCursor.get(i).equals("exp")) {
                        int v = valueIndex(opCursor, i);
                        if (v >= valueCursor.size()) {
                            throw new ArithmeticException("Bad formula expression.");
                        }
                        double d1 = valueCursor.get(v);
                        opCursor.remove(i);
                        valueCursor.remove(v);
                        valueCursor.add(v, Math.exp(d1));
                    }
                }
            } else if (opCursor.contains("ln")) {
                for (int i = 0; i < opCursor.size(); i++) {
                    if (opCursor.get(i).equals("ln")) {
                        int v = valueIndex(opCursor, i);
                        if (v >= valueCursor.size()) {
                            throw new ArithmeticException("Bad formula expression.");
                        }
                        double d1 = valueCursor.get(v);
                        opCursor.remove(i);
                        valueCursor.remove(v);
                        // A logarithm of zero or a negative number throws instead of returning NaN
                        // or negative infinity.
                        if (d1 <= 0) {
                            throw new ArithmeticException();
                        }
                        valueCursor.add(v, Math.log(d1));
                    }
                }
            } else if (opCursor.contains("log")) {
                for (int i = 0; i < opCursor.size(); i++) {
                    if (opCursor.get(i).equals("log")) {
                        int v = valueIndex(opCursor, i);
                        if (v >= valueCursor.size()) {
                            throw new ArithmeticException("Bad formula expression.");
                        }
                        double d1 = valueCursor.get(v);
                        opCursor.remove(i);
                        valueCursor.remove(v);
                        if (d1 <= 0) {
                            throw new ArithmeticException();
                        }
                        valueCursor.add(v, Math.log10(d1));
                    }
                }
            }else if(opCursor.contains("^")){

                for(int i=0; i<opCursor.size(); i++){

                    if(opCursor.get(i).equals("^")){

                        // By now every function is gone, so operator i sits between values i and
                        // i+1. Without step-back, "2^3^2" first gives [8, 2] and then 64, meaning
                        // powers group from the left.
                        if (i>= valueCursor.size()-1){
                            throw new ArithmeticException("Bad formula expression.");
                        }
                        double d1 = valueCursor.get(i);
                        double d2 = valueCursor.get(i+1);

                        // A zero base with a negative exponent throws. A negative base with an
                        // exponent strictly between -1 and 1, such as (-8)^0.5 or (-8)^0, also
                        // throws.
                        if(d1==0 && d2 < 0){
                            throw new ArithmeticException("0^ smth neg is prohibited.");
                        }
                        else if(d1 < 0 && (d2 < 1 && d2 > -1)){
                            throw new ArithmeticException("neg pow smth between -1 and 1 is prohibited.");
                        }

                        opCursor.remove(i);
                        valueCursor.remove(i);
                        valueCursor.remove(i);
                        valueCursor.add(i, Math.pow(d1, d2));

                    }

                }

            }else if (opCursor.contains("*") || opCursor.contains("/")) {
                for (int i = 0; i < opCursor.size(); i++) {
                    if ("*".equals(opCursor.get(i)) || "/".equals(opCursor.get(i))) {
                        if (i >= valueCursor.size()-1) {
                            throw new ArithmeticException("Bad formula expression.");
                        }
                        double d1 = valueCursor.get(i);
                        double d2 = valueCursor.get(i + 1);
                        String s = opCursor.get(i);
                        opCursor.remove(i);
                        valueCursor.remove(i);
                        valueCursor.remove(i);

                        if (s.equals("*")) {
                            valueCursor.add(i, d1 * d2);
                        } else {
                            // Division by zero throws instead of producing an infinity.
                            if (d2 == 0) {
                                throw new ArithmeticException();
                            }
                            valueCursor.add(i, d1 / d2);
                        }
                        // the next operator has moved to index i
                        i--;

                    }
                }
            } else if (opCursor.get(0).equals("+")) {
                // Only the operator at index 0 is reduced per iteration, so + and - run strictly
                // left to right: "5-2+1" gives 3, then 4.
                if (valueCursor.size() < 2) {
                    throw new ArithmeticException("Bad formula expression.");
                }
                double d1 = valueCursor.get(0);
                double d2 = valueCursor.get(1);
                opCursor.remove(0);
                valueCursor.remove(0);
                valueCursor.remove(0);
                valueCursor.add(0, d1 + d2);
            } else if (opCursor.get(0).equals("-")) {
                if (valueCursor.size() < 2) {
                    throw new ArithmeticException("Bad formula expression.");
                }
                double d1 = valueCursor.get(0);
                double d2 = valueCursor.get(1);
                opCursor.remove(0);
                valueCursor.remove(0);
                valueCursor.remove(0);
                valueCursor.add(0, d1 - d2);
            }else {
                throw new ArithmeticException("Bad formula expression.");
            }
        }
        // An expression that yields no value, such as an empty string, throws; otherwise the first
        // remaining value is the result.
        if (valueCursor.isEmpty()) {
            throw new ArithmeticException();
        }
        return valueCursor.get(0);
    }

    // A function adds an op but no value, so the value that the op at index i takes sits at i less
    // the functions before it.
    private static int valueIndex(List<String> opCursor, int i) {
        // For example, ops [sin, +, cos] with values [a, b]: cos at index 2 has one function
        // before it, so it takes value 1, which is b.
        int index = i;
        for (int j = 0; j < i; j++) {
            if (opCursor.get(j).length() > 1) {
                index--;
            }
        }
        return index;
    }

    /**
     * Samples x from a to b in steps of (b-a)*n. For example, a=0, b=1 and n=0.25 give x = 0,
     * 0.25, 0.5, 0.75 and 1. The map keeps the points in sampling order, keyed by the rounded x.
     */
    static LinkedHashMap<Double, Double> mainExec(String equ, double a, double b, float n) {
        LinkedHashMap<Double, Double> results = new LinkedHashMap<>();
        Analyzer analyzer = new Analyzer();
        // Spaces are removed because getType rejects them.
        equ = equ.replaceAll(" ", "");

        String formula = "";
        for (int i = 0; i < equ.length(); i++) {
            char c = equ.charAt(i);
            if (c == 'π') {
                if (i > 0) {
                    // Places '*' between a digit, x, ')' or another π and π, and below between π
                    // and a following digit, so "2π3" becomes "2*π*3" before π is replaced by its
                    // decimal value.
                    Type previous = getType(equ.charAt(i - 1));
                    if (previous.equals(Type.NUMERIC) || previous.equals(Type.PI) || previous.equals(Type.VARIABLE)
                            || equ.charAt(i - 1) == ')') {
                        formula += "*";
                    }
                }

                formula += "π";

                if (i < equ.length() - 1) {
                    if (getType(equ.charAt(i + 1)).equals(Type.NUMERIC)) {
                        formula += "*";
                    }
                }
            } else {
                formula += c;
            }
        }
        // π is replaced only after the '*' signs are placed, so the digits of the literal cannot
        // merge with neighbouring digits. For example, "2π" becomes "2*3.141592654".
        formula = formula.replace("π", "3.141592654");
        System.out.println(formula);
        formula = analyzer.putMultSign(formula);
        System.out.println(formula);

        // Because n is a float, the step can carry float error. For example, 0.1f times 1 is about
        // 0.1000000015; the rounding below removes it.
        double interval = (b-a) * n;

        while (a <= b) {
            // Rounding keeps drift out of the map keys and out of the substituted text.
            a = round(a);
            // Plain notation avoids an exponent form such as "1.0E-5", whose 'E' has no branch in
            // execute.
            String tmp = BigDecimal.valueOf(a).toPlainString();
            if (a < 0) {
                // Parentheses make a negative x a separate signed value evaluated recursively.
                // With x=-0.5, "x^2" becomes "(-0.5)^2" = 0.25. Without them, the text would be
                // "-0.5^2", where the '-' would no longer be read as the sign of x.
                tmp = "(" + tmp + ")";
            }
            String newEqu = "";
            for (int i = 0; i < formula.length(); i++) {
                char c = formula.charAt(i);
                if (c == 'x') {
                    // keep the 'x' of "exp", replace every other one by the current value
                    if (i > 0 && i < formula.length() - 1) {
                        if (formula.charAt(i - 1) == 'e' && formula.charAt(i + 1) == 'p') {
                            newEqu += c;
                        } else {
                            newEqu += tmp;
                        }
                    } else {
                        newEqu += tmp;
                    }
                } else {
                    newEqu += c;
                }
            }
            System.out.print(newEqu);
            // Each point is evaluated on its own, so one failing x does not stop the others.
            try {
                double result = analyzer.execute(newEqu);
                System.out.print(" = " + result + "\n");
                results.put(a, result);
            } catch (ArithmeticException | NumberFormatException x) {
                // points where the formula cannot be evaluated are skipped
            }
            // Adding the step to the rounded x and rounding again keeps 0.1 + 0.2 at 0.3 rather
            // than 0.30000000000000004. As a result, b itself is reached when the steps divide the
            // range exactly.
            a = round(a + interval);
        }

        return results;
    }

    static double round(double value) {
        // Scales to eight decimal places, rounds half up to a long, then scales back. For example,
        // 0.123456789 gives 12345678.9, then 12345679, then 0.12345679.
        return Math.round(value * 100000000d) / 100000000d;
    }
}

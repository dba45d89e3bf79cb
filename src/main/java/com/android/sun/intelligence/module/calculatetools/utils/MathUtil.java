/*
 * Evaluates arithmetic text to a BigDecimal by recursing over substrings. compute sends the whole
 * text to one of four branches: a function call, a bracket strip, an operator split, or a leaf
 * value. The operator split runs through computeExpress, which groups terms around + and - and
 * passes each run to computeMulAndDiv, which calls compute again for every operand. Function names
 * resolve through the static MathMethodManager registry, so a registered name works in every
 * MathUtil instance, while named values from addParamMap belong to one instance and are looked up
 * only for leaf tokens. getResultString and setResult format a result for CalculateResultView.
 */
package com.android.sun.intelligence.module.calculatetools.utils;

import com.android.sun.intelligence.module.calculatetools.views.CalculateResultView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MathUtil {

    /**
     * Values are kept as text and parsed with new BigDecimal only when a leaf token equals a key
     * exactly, so a bad value fails at evaluation time; e.g. after addParamMap("h", "2") the text
     * "h*3" evaluates to 6.
     */
    private Map<String, String> paramMap = new HashMap<String, String>();
    public static double PI = 3.141592653589793d;

    /**
     * A repeated key replaces the earlier value.
     */
    public void addParamMap(String param, String val) {
        paramMap.put(param, val);
    }

    public static void main(String args[]) {
        // "sin(90)" takes the function branch: the regex yields "sin" and "90", and the sin entry
        // converts 90 degrees to radians before calling Math.sin.
        BigDecimal res = new MathUtil().compute("sin(90)");  //支持的编译符号有+ － * / ( )
        System.out.println(res);
    }

    /**
     * The function check must come first so "sin(1+2)" is not split at '+'. Outer brackets are
     * stripped only when they enclose the whole text, so "(1)+(2)" falls through to the operator split.
     */
    public BigDecimal compute(String expression) {
        // One piece from getExpress means no operator at bracket depth zero, so "sin(1)+cos(2)",
        // which also matches the function pattern, is split at '+' instead of being read as one
        // call.
        if (isFormula(expression) && getExpress(expression).length == 1) {
            Matcher matcher = Pattern.compile("^(\\w+)\\((.*)\\)$").matcher(expression);
            // find always succeeds here because isFormula matched the same pattern; group(2) is
            // everything between the first '(' and the last ')'.
            matcher.find();
            // Arguments are split only at top-level commas, e.g. "pow(2,3)" gives ["2", "3"].
            String[] formulas = getFormula(matcher.group(2));

            return compute(matcher.group(1), formulas);
        }

        if (expression.startsWith("(") && expression.endsWith(")") && getExpress(expression).length == 1) {
            return compute(expression.substring(1, expression.length() - 1));
        }

        // isExpress needs an operand before the first operator, so a signed literal like "-5"
        // skips this branch and is parsed as a leaf by new BigDecimal.
        if (isExpress(expression)) {
            return computeExpress(expression);
        }

        if (paramMap.containsKey(expression)) {

            return new BigDecimal(paramMap.get(expression));
        } else {
            // Any leaf that is neither a key nor a decimal literal throws NumberFormatException
            // from the BigDecimal constructor.
            return new BigDecimal(expression);
        }
    }

    private BigDecimal compute(String method, String[] formulas) {
        // Arity is not checked here; each registered method reads its parameters by index.
        IMathMethod m = MathMethodManager.getMathMethod(method);
        if (m == null) {
            throw new RuntimeException("不可识别的方法" + method);
        }

        List<BigDecimal> formulaResultList = new ArrayList<BigDecimal>();
        // Every argument is evaluated completely, left to right, before the method runs.
        for (String formula : formulas) {
            formulaResultList.add(compute(formula));
        }

        return m.compute(formulaResultList.toArray(new BigDecimal[0]));
    }

    /**
     * Tokens alternate operand, operator, operand, with operators at odd indices. The run before
     * the first + or - becomes the starting value; then each later + or -, or the end of the
     * array, closes the run that follows the previous one. Trace "1+2*3-4": low=1 and start=1; i=3
     * is '*' and is skipped; i=5 closes [2,*,3]=6, so 1+6=7; i=7 equals length and closes [4], so
     * 7-4=3.
     */
    private BigDecimal computeExpress(String expression) {
        String[] formulas = getExpress(expression);

        int low = formulas.length;
        for (int i = 1; i < formulas.length; i = i + 2) {
            if ("+".equals(formulas[i]) || "-".equals(formulas[i])) {
                low = i;
                break;
            }
        }
        BigDecimal result = computeMulAndDiv(Arrays.copyOfRange(formulas, 0, low));

        // The bound is length+1 so that i can reach formulas.length, which acts as a final marker
        // that flushes the last run.
        for (int i = low + 2; i < formulas.length + 1; i += 2) {
            if (i < formulas.length && !"+".equals(formulas[i]) && !"-".equals(formulas[i])) {
                continue;
            }
            // Holds the operands and the * or / signs between the operator at low and the one at
            // i.
            BigDecimal temp = computeMulAndDiv(Arrays.copyOfRange(formulas, low + 1, i));

            if ("+".equals(formulas[low])) {
                result = result.add(temp);
            } else {
                result = result.subtract(temp);
            }

            low = i;
        }

        return result;
    }

    /**
     * 是用于计算乘法和除法的
     *
     * @param formulas
     * @return
     */
    private BigDecimal computeMulAndDiv(String[] formulas) {
        // Works strictly left to right, so "8/2*2" gives 8. Each division keeps 8 decimal places
        // with HALF_DOWN rounding, e.g. 1/3 gives 0.33333333.
        BigDecimal result = compute(formulas[0]);

        for (int i = 1; i <= formulas.length - 1; i = i + 2) {
            BigDecimal temp = compute(formulas[i + 1]);
            if ("*".equals(formulas[i])) {
                result = result.multiply(temp);
            } else {
                if (!temp.equals(0)) {
                    result = result.divide(temp, 8, RoundingMode.HALF_DOWN);
                }
            }
        }

        return result;
    }

    /**
     * Scans characters while tracking bracket depth and splits at +, -, * or / only at depth zero.
     * Each split adds the trimmed text before the operator and then the operator itself, so
     * "(1+2)*3" gives ["(1+2)", "*", "3"]. Unbalanced brackets throw a RuntimeException after the
     * scan.
     */
    private String[] getExpress(String expression) {
        List<String> formulas = new ArrayList<String>();

        int low = 0, high;
        int left = 0;
        for (high = 0; high != expression.length();) {
            if (expression.charAt(high) == '(') {
                left++;
            }
            if (expression.charAt(high) == ')') {
                left--;
            }

            // Depth is updated before this test, so the closing ')' that returns to zero falls
            // through, but it is not an operator and adds nothing.
            if (left != 0) {
                high++;
                continue;
            }

            if (expression.charAt(high) == '+' || expression.charAt(high) == '-'
                    || expression.charAt(high) == '*' || expression.charAt(high) == '/') {
                formulas.add(expression.substring(low, high).trim());
                low = high + 1;
                formulas.add(expression.substring(high, low));
            }

            high++;
        }

        if (left != 0) {
            throw new RuntimeException("can not match bracket");
        }

        // When the text ends with an operator, low already equals the length and no trailing
        // operand is added.
        if (low != expression.length()) {
            formulas.add(expression.substring(low, high).trim());
        }

        return formulas.toArray(new String[0]);
    }

    /**
     * Uses the same depth tracking but splits at commas, so nested calls stay whole: "pow(2,2),3"
     * gives ["pow(2,2)", "3"].
     */
    private String[] getFormula(String param) {
        List<String> formulas = new ArrayList<String>();

        int low = 0, high;
        int left = 0;
        for (high = 0; high != param.length();) {
            if (param.charAt(high) == '(') {
                left++;
            }
            if (param.charAt(high) == ')') {
                left--;
            }

            if (left != 0) {
                high++;
                continue;
            }

            if (param.charAt(high) == ',') {
                formulas.add(param.substring(low, high).trim());
                low = high + 1;
            }

            high++;
        }

        if (left != 0) {
            throw new RuntimeException("can not match bracket");
        }

        if (low != param.length()) {
            formulas.add(param.substring(low, high).trim());
        }
        return formulas.toArray(new String[0]);
    }

    private static boolean isFormula(String express) {
        return Pattern.matches("^\\w+\\(.*\\)$", express);
    }

    private static boolean isExpress(String express) {
        // Matches two or more operand runs joined by single operators, with no leading, trailing
        // or doubled operator.
        return Pattern.matches("[^\\+\\-\\*/]+([\\+\\-\\*/][^\\+\\-\\*/]+)+", express);
    }

    public static interface IMathMethod {
        BigDecimal compute(BigDecimal[] parameters);
    }

    public static class MathMethodManager {
        /**
         * Shared by every instance; regist replaces any entry that has the same name, so "sin" can
         * be overridden or new names added globally.
         */
        public static Map<String, IMathMethod> methodMap = new HashMap<String, IMathMethod>();

        static {
            // The trig entries take degrees and go through double, so results carry double
            // rounding: sin(30) gives 0.49999999999999994, which getResultString shows as 0.5.
            regist("sin", new IMathMethod() {
                // sin 传入的是角度值
                public BigDecimal compute(BigDecimal[] parameters) {
                    return new BigDecimal(Math.sin(Math.PI*parameters[0].doubleValue()/180) + "");
                }
            });
            regist("cos", new IMathMethod() {
                // cos 传入的是角度值
                public BigDecimal compute(BigDecimal[] parameters) {
                    return new BigDecimal(Math.cos(Math.PI*parameters[0].doubleValue()/180) + "");
                }
            });
            regist("tan", new IMathMethod() {
                // tan 传入的是角度值
                public BigDecimal compute(BigDecimal[] parameters) {
                    return new BigDecimal(Math.tan(Math.PI*parameters[0].doubleValue()/180) + "");
                }
            });
            regist("sqrt", new IMathMethod() {
                public BigDecimal compute(BigDecimal[] parameters) {
                    // Math.sqrt of a negative number is NaN, and new BigDecimal("NaN") throws
                    // NumberFormatException; the same holds for a pow result that is NaN or
                    // infinite.
                    return new BigDecimal(Math.sqrt(parameters[0].doubleValue()) + "");
                }
            });
            regist("pow", new IMathMethod() {
                public BigDecimal compute(BigDecimal[] parameters) {
                    return new BigDecimal(Math.pow(parameters[0].doubleValue(),
                            parameters[1].doubleValue()) + "");
                }
            });
        }

        public static IMathMethod getMathMethod(String method) {
            return methodMap.get(method);
        }

        public static void regist(String method, IMathMethod impl) {
            methodMap.put(method, impl);
        }
    }

    // ========================================输出结果数字样式处理=========================================
    public static String getResultString(BigDecimal result){
        // Groups thousands and keeps up to 8 fraction digits without trailing zeros, e.g. 1234.5
        // gives "1,234.5" and 0.5 gives "0.5"; the separators follow the default locale.
        return new DecimalFormat("#,##0.########").format(result);
    }

    public static void setResult(MathUtil compulateUtil, String content, CalculateResultView mResultView) {
        // Any exception from compute propagates and leaves the view unchanged.
        mResultView.setResultText2(MathUtil.getResultString(compulateUtil.compute(content)));
    }
}

/*
 * Plain pair of a public result type code and its string value.
 */
package app.account.model;

public class ResultInfo {
    public int resultType;

    public String resultValue;
}

/*
 * Empty serializable base class, extended here by TokenResult.
 */
package app.account.model.result;

import java.io.Serializable;

public abstract class BaseResult implements Serializable {
}

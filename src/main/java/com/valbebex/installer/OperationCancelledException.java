/*
 * Unchecked exception that ends an installer run on user cancellation.
 */
package com.valbebex.installer;

public class OperationCancelledException extends RuntimeException {
    private static final long serialVersionUID = 1L;

}

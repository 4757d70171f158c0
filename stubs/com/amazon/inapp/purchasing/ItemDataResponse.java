// Stand-in for Amazon in-app purchasing's ItemDataResponse (answer to an item data request; read by no caller).
package com.amazon.inapp.purchasing;

public class ItemDataResponse {
}

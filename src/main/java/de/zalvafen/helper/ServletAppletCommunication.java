/*
 * Sends one Java-serialized object through a servlet response and reads one back from a request
 * body, limited to JDK classes from java.lang, java.util and java.math. Any failure yields false
 * or null instead of an exception.
 */
package de.zalvafen.helper;

import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ServletAppletCommunication {
  /** Classes a received object may be built of: plain data of the JDK, nothing else. */
  private static final ObjectInputFilter RECEIVABLE =
    ObjectInputFilter.Config.createFilter("java.lang.*;java.util.*;java.math.*;!*");

  public static boolean sendObject(HttpServletResponse response, Object object) {
    ObjectOutputStream dos;
    try {
      dos = new ObjectOutputStream(response.getOutputStream());
      dos.writeObject(object);
      dos.close();
      return(true);
    } catch (Exception e) {
      return(false);
    }
  }

  public static Object receiveObject(HttpServletRequest request) {
    ObjectInputStream ois;
    try {
      ois = new ObjectInputStream(request.getInputStream());
      // The filter must be set before readObject; a rejected class makes the read throw, so null
      // is returned.
      ois.setObjectInputFilter(RECEIVABLE);
      Object object = ois.readObject();
      ois.close();
      return(object);
    } catch(Exception e) {
      return(null);
    }
  }
}

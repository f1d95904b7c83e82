package de.zalvafen.helper;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ServletAppletCommunication {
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
      Object object = ois.readObject();
      ois.close();
      return(object);
    } catch(Exception e) {
      return(null);
    }
  }
}

package com.zalvarex.smackfirebase.utils;

import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * Sends a plain-text mail over SMTP with the account's user and password (JavaMail for Android).
 * The server is a setting: the system properties mail.smtp.host and mail.smtp.port, with the
 * defaults below. Call it off the main thread.
 */
public class MailSender {
    /**
     * One session serves every send; it keeps the properties and the login read once in the
     * constructor.
     */
    private final Session session;

    public MailSender(String user, String password) {
        Properties props = new Properties();
        props.setProperty("mail.transport.protocol", "smtp");
        props.setProperty("mail.smtp.host", System.getProperty("mail.smtp.host", "smtp.mail.example"));
        props.setProperty("mail.smtp.port", System.getProperty("mail.smtp.port", "587"));
        props.setProperty("mail.smtp.auth", "true");
        props.setProperty("mail.smtp.starttls.enable", "true");
        // Because mail.smtp.auth is true, the transport asks this Authenticator for a login, and
        // it always answers with the constructor's user and password.
        session = Session.getInstance(props, new Authenticator() {
            @Override
            protected PasswordAuthentication getPasswordAuthentication() {
                return new PasswordAuthentication(user, password);
            }
        });
    }

    /** recipients: one address or several separated by commas. */
    public void sendMail(String subject, String body, String sender, String recipients) throws Exception {
        MimeMessage message = new MimeMessage(session);
        message.setFrom(new InternetAddress(sender));
        // InternetAddress.parse splits the comma-separated list, and a malformed address throws
        // before anything is sent.
        message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(recipients));
        message.setSubject(subject);
        message.setText(body);
        // Transport.send blocks until the server accepts or refuses the message.
        Transport.send(message);
    }
}

package ru.privatix.giszkh2dev.notifications.ui;

import kotlin.Unit;

import java.util.List;

import kotlin.jvm.functions.Function1;

import ru.privatix.giszkh2dev.models.domain.notifications.Notification;

/**
 * Источник уведомлений
 * */
public interface NotificationListSource {

    /**
     * Загружается ли список
     * @return true если элементы в процессе загрузки
     * */
    boolean isLoading();

    /**
     * возвращает список уведомлений
     * @return список уведомлений
     * */
    List<Notification> getNotifications();

    /**
     * Вызывает загрузку новых уведомлений
     * @param callback колбек, в который придут новые уведомления
     * */
    void requestNotifications(Function1<? super List<Notification>, Unit> callback);

    /**
     * Присутствуют ли в списке еще уведомления, которые можно загрузить
     * */
    boolean hasMore();

    /**
     * ресинхронизация списка
     * */
    void refresh();
}

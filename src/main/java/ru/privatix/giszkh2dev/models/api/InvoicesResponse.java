package ru.privatix.giszkh2dev.models.api;

import java.util.ArrayList;

import ru.privatix.giszkh2dev.models.domain.Invoice;

/**
 * Ответ сервера с найденными выставленными документами
 * */
public final class InvoicesResponse {

    /**
     * Список выставленных документов
     * */
    private ArrayList<Invoice> docReminders;

    /**
     * The list is stored by reference, so later changes to the passed list show through the
     * getters.
     */
    public InvoicesResponse(ArrayList<Invoice> docReminders) {
        this.docReminders = docReminders;
    }

    /**
     * Список выставленных документов
     * */
    public final ArrayList<Invoice> getDocReminders() {
        return this.docReminders;
    }

    /**
     * Список выставленных документов.
     * Вернет пустой список если docReminders не инициализирован.
     * */
    public final ArrayList<Invoice> getInvoicesSafe() {
        // Reads docReminders despite the method's name. Null gives a fresh empty list that is not
        // stored.
        ArrayList<Invoice> result = this.docReminders;
        if (result == null) {
            result = new ArrayList<>();
        }

        return result;
    }

    public final void setDocReminders(ArrayList<Invoice> docReminders) {
        this.docReminders = docReminders;
    }


}

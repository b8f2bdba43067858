/*
 * Lists organizations as single-line option rows. Each title is the organization name followed by
 * its approved, displayable role names. A tap on a row hands that organization to the optional
 * selection callback. setOrganizations replaces the list and rebinds every row.
 */
package ru.privatix.giszkh2dev.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ru.privatix.giszkh2.R
import ru.privatix.giszkh2dev.models.domain.PpaOrganization

class PpaOrganizationAdapter(
    context: Context,
    private var organizations: List<PpaOrganization> = listOf(),
    private val onOrganizationSelected: ((PpaOrganization) -> Unit)?
) : RecyclerView.Adapter<AddressViewHolder>() {
    private val inflater = LayoutInflater.from(context)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddressViewHolder {
        val holder = AddressViewHolder(inflater.inflate(R.layout.item_appeal_option, parent, false))
        // The listener is attached once per holder and reads adapterPosition at tap time, so it
        // follows rebinding; NO_POSITION, as for a row being removed, is ignored.
        holder.itemView.setOnClickListener {
            if (holder.adapterPosition != RecyclerView.NO_POSITION) {
                onOrganizationSelected?.invoke(organizations[holder.adapterPosition])
            }
        }
        return holder
    }

    private fun buildOrganizationTitle(organization: PpaOrganization): String {
        // Role codes that are not shown next to the organization name
        val excludedRoles = listOf("3", "11", "31", "6", "15", "17", "23", "24", "25", "27", "29", "32", "35", "36", "26")
        val baseName = organization.organizationNameSafe
        if (!organization.hasOrganizationRoles()) return baseName

        // Keeps roles that exist and have status exactly "APPROVED", then drops those whose code
        // is in excludedRoles. Example: name "N" with approved roles A (code "1") and B (code "3")
        // gives "N (A)"; if nothing remains, the bare name is returned.
        val rolesText = organization.organizationRolesSafe
            .filter { it.hasRole() && it.status == "APPROVED" }
            .mapNotNull { role ->
                if (excludedRoles.find { it == role.getRoleSafe().code } == null) role.getRoleSafe().name else null
            }
            .joinToString(", ")

        return if (rolesText.isNotBlank()) "$baseName ($rolesText)" else baseName
    }

    override fun onBindViewHolder(holder: AddressViewHolder, position: Int) {
        val organization = organizations[position]
        holder.itemView.findViewById<TextView>(R.id.title).text = buildOrganizationTitle(organization)
    }

    override fun getItemCount(): Int = organizations.size

    fun setOrganizations(items: List<PpaOrganization>) {
        this.organizations = items
        notifyDataSetChanged()
    }
}
